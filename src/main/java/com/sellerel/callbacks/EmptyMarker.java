/*
 * Class with no fields or methods; its instances carry no data.
 */
package com.sellerel.callbacks;

public class EmptyMarker {
}
