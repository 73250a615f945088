/*
 * Declares an empty public class with no fields or methods.
 */
package net.sydevia.task.ui;

public class Test {
}
