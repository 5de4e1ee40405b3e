/*
 * Declares an empty class with no fields or methods.
 */
package com.quatatia.base.data.bean;

public class BaseTemporaryData {

}
