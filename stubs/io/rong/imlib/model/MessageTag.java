/* Stand-in for the Rong IM SDK's MessageTag (not served by any registry): names a MessageContent type on the wire. */
package io.rong.imlib.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();
}
