package com.meltara.plugin.signin.model;

/**
 * Declares an empty final class that has no members of its own.
 */
public final class SignInMessage {
    
}
