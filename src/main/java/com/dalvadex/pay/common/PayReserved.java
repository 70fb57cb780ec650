/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalvadex.pay.common;

public final class PayReserved {
}
