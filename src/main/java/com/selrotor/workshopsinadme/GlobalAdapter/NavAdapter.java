package com.selrotor.workshopsinadme.GlobalAdapter;

/**
 * Only referenced as a type (an unused field of ActivityMain).
 */
public class NavAdapter {
}
