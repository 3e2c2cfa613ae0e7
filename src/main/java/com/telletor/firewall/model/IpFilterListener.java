package com.telletor.firewall.model;

/**
 * Declares no members; it only marks implementing types.
 */
public interface IpFilterListener {	
}
