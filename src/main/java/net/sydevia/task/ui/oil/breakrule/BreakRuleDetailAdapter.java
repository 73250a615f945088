/*
 * Declares an empty class with no fields or methods.
 */
package net.sydevia.task.ui.oil.breakrule;

public class BreakRuleDetailAdapter {
}
