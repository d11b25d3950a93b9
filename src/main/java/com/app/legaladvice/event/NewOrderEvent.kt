/*
 * Declares an empty class with no fields, so only its type tells it apart.
 */
package com.app.legaladvice.event

class NewOrderEvent()
