// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here:
// the legend; the stand-in keeps only its on/off state.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
