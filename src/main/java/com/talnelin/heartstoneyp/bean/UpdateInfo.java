/*
 * Declares no fields, only the version id for serialization.
 */
package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

/**
 * Held by HSApplication.
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
