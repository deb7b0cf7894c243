/*
 * Empty marker interface that bounds ServiceType's type parameter, so getInstance can return any
 * facade.
 */
package ch.jalderel.meringue.publicapi.service

interface MeringueService
