/*
 * Declares a class whose constructor takes a PhoneNumberHelper.
 */
package com.dalveren.phonenumber

class PhoneNumberChecker (phoneUtil: PhoneNumberHelper)
