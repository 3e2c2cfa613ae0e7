/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.telletor.firewall.model;

public interface DomainFilterListener {
}
