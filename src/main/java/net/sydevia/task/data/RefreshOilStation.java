/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package net.sydevia.task.data;

public class RefreshOilStation {
}
