// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which isn't served here:
// the page transforms the callers name (the stand-in switches pages without animation).
package com.smarteist.autoimageslider;

public enum SliderAnimations { CUBEOUTDEPTHTRANSFORMATION, HINGETRANSFORMATION }
