package com.lantalio.asm.dispatcher;

/**
 * Hook the build's bytecode step places at the start of listener methods: it is handed the
 * listener, the call's arguments and, last, the listener method's signature
 * ("interface|method|[parameter types]|return type|1"). Nothing is tracked here; the listener
 * method then runs as written.
 */
public class QASMDispatcher {

    public static void dispatchVirtualMethod(Object... args) {
    }
}
