/*
 * Declares an empty public class with no fields or methods.
 */
package com.caldavel.deliveryapp.WebServices;

public class ChangingLatLangClass {

}
