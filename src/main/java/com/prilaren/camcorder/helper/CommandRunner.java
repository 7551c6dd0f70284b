/*
 * Declares one method that takes a name and an argument array and returns a Boolean.
 */
package com.prilaren.camcorder.helper;

public interface CommandRunner {
    Boolean execute(String name, String[] args);
}
