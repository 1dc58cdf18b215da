/*
 * Stand-in for the Facebook Android SDK's com.facebook.GraphResponse: the answer of a Graph API
 * request (the Graph API cannot be reached here).
 */
package com.facebook;

public class GraphResponse {
}
