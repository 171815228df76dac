/*
 * Adds nothing to EventBusBean; its own type is the only thing that sets it apart.
 */
package com.welverex.sns.bean;

public class CustomMessageHasReadBean extends EventBusBean{
}
