/*
 * Stand-in for a Play Games player: Play Games is not rebuilt. The shell only names the type.
 */
package com.google.android.gms.games;

public interface Player {
}
