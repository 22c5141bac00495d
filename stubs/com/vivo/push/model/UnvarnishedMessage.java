package com.vivo.push.model;

public class UnvarnishedMessage {
    public String unpackToJson() { return null; }
}
