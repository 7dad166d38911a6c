/** Stand-in for DataWeave's Null type. */
package org.mule.weave.v2.ts;

public class NullType {
}
