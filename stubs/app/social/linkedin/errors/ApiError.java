/*
 * Stand-in for the LinkedIn Mobile SDK's ApiError (repackaged as app.social.linkedin): why a
 * LinkedIn API request failed. LinkedIn sign-in is a sign-in service that cannot be reached here.
 */
package app.social.linkedin.errors;

public class ApiError extends Exception {
    public ApiError(String message) {
        super(message);
    }
}
