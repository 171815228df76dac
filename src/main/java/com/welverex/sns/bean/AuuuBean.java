/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.welverex.sns.bean;

public class AuuuBean {
}
