/*
 * Empty base type that the response classes extend, which gives them one common supertype.
 */
package com.sellerel.model;

public class Response {
}
