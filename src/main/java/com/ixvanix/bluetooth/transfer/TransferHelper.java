/*
 * Package-private class with no members.
 */
package com.ixvanix.bluetooth.transfer;

class TransferHelper {
}
