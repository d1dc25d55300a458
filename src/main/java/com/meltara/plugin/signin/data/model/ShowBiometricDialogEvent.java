package com.meltara.plugin.signin.data.model;

/**
 * Posted on the default EventBus when the password screen asks for the biometric dialog. Carries
 * no fields.
 */
public final class ShowBiometricDialogEvent {

}
