// Stands in for the filter options of the angcyo DslAdapter library: what one refresh of the rows
// takes. The callers pass only the defaults, which need no fields here.
package com.angcyo.dsladapter;

public class FilterParams {
}
