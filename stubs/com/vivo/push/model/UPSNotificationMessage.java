package com.vivo.push.model;

public class UPSNotificationMessage {
}
