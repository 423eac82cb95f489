/*
 * Holds the two cover-type codes as string constants, "01" and "02"; the annotation is retained
 * only in source.
 */
package com.valdarix.common.managers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.SOURCE )
public @interface CoverType {
    String TYPE_COVER = "01";//游戏没有覆盖SDK_COVER
    String TYPE_UNCOVER = "02";//游戏覆盖了SDK_UNCOVER
}
