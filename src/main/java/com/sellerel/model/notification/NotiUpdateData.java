/*
 * Empty Data subtype that types the NotiUpdateResponse payload.
 */
package com.sellerel.model.notification;

import com.sellerel.model.Data;

public class NotiUpdateData extends Data {

}
