/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.welverex.sns.refoctbean;

public class TextBean {

}
