/*
 * Declares no members, fields or behaviour; the class body is empty.
 */
package com.gartadex.lr;

public final class MyApplication_ComponentTreeDeps {
}
