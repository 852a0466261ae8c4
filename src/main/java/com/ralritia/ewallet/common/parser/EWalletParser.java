/*
 * Abstract base that adds nothing to XmlBaseParser and uses it without a type argument.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.parser.XmlBaseParser;

public abstract class EWalletParser extends XmlBaseParser {
}
