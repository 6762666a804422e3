package com.evranix.core.service;

/**
 * Level of the directory layout a configuration belongs to
 */
public enum ConfigSelector {
    SYSTEM,
    PRODUCT,
    INSTALLATION,
    SERVICE
}
