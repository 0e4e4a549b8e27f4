/*
 * Kept at runtime so reflection can read which class holds the functions for an annotated type; it
 * applies only to types.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Désigne la classe des fonctions qui agissent sur la classe annotée.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface APIClass
{
	Class<?> api();
}
