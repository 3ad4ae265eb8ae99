// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which isn't served here:
// the indicator animation the callers name (the stand-in draws no indicator).
package com.smarteist.autoimageslider;

public enum IndicatorAnimations { SWAP }
