// Stand-in for React Native (com.facebook.react), whose native code cannot load on the JVM: the JS engine a React instance runs its bundle on.
package com.facebook.react.bridge;

public abstract class JavaScriptExecutor {

    public interface Factory {
        JavaScriptExecutor create() throws Exception;
    }
}
