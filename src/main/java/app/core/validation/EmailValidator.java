package app.core.validation;

import com.sellerel.utils.AppUtils;

/**
 * Checks an e-mail address with AppUtils.isValidEmail; an empty one passes only when allowed.
 */
public class EmailValidator {

    public static boolean isValid(String email, boolean allowEmpty) {
        if (email == null || email.isEmpty())
            return allowEmpty;
        return AppUtils.isValidEmail(email);
    }
}
