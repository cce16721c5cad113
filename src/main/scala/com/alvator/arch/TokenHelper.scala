package com.alvator.arch

/**
 * Access to one domain: its name and its [[DomainKeeper]].
 */
class TokenHelper private (val domain: String, val dk: DomainKeeper)

object TokenHelper {
  /** The token of the named domain; an unknown domain throws IllegalArgumentException. */
  def forDomain(domain: String): TokenHelper = new TokenHelper(domain, DomainKeeper.forDomain(domain))
}
