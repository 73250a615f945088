package net.sydevia.task.utils;

/**
 * The same helper under the second name some callers use; dip2px is inherited from DensityUtil.
 */
public class DensityUtils extends DensityUtil {
}
