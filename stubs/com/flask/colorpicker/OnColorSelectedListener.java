// Stand-in for the colour picker library: told each time a colour is picked on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
