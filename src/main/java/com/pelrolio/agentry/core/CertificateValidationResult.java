/*
 * Outcomes a platform subclass returns from ClientOSManagerInterop.validateServerCertificate.
 */
package com.pelrolio.agentry.core;

public enum CertificateValidationResult
{
    ValidationSuccess,
    CertExpired,
    SignatureVerificationFailure,
    HostnameInvalid,
    BadCertificate,
    ValidationFailure,
};
