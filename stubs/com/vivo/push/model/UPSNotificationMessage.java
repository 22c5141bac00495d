/* Stand-in for the vivo push SDK's notification message; the app reads nothing from a click. */
package com.vivo.push.model;

public class UPSNotificationMessage {
}
