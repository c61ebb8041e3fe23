package com.lantavo.intlapp.modules.registry.impl;

/**
 * The module the application registers by default; it carries no settings of its own.
 */
public class DefaultModule {
}
