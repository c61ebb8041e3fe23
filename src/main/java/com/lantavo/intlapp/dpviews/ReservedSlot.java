/*
 * Empty package-private class with no members or behavior.
 */
package com.lantavo.intlapp.dpviews;

class ReservedSlot {
}
