/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package com.sellerel.model.mycourse;

public interface TestWork {
}
