/* Stand-in for xUtils 2 DbException (com.lidroid.xutils, not served by any registry): a failed database step. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
