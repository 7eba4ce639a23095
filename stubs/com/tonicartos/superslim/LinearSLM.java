/*
 * Stand-in for SuperSLim's linear section layout (com.tonicartos.superslim), which no registry
 * serves: the id that names it; LayoutManager lays every section out linearly.
 */
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;
}
