package com.vivo.push.util;

public class VivoPushException extends Exception {
}
