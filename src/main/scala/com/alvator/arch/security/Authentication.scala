package com.alvator.arch.security

import com.alvator.arch.DomainKeeper

/**
 * Who the program works for. With no login in this program, the domain is the default
 * domain of the domain keeper's settings.
 */
object Authentication {
  def domain: String = DomainKeeper.defaultDomain
}
