package com.intuit.payroll.metadata;

/**
 * Creates the ValidationExceptions reported during validation.
 */
public interface ValidationExceptionGenerator {

  // Severities: ValidationException.SEV_INFO, SEV_WARN, SEV_ERROR
  ValidationException createValidationException(final String msg, int severity);
	
  /**
   * TextValue passes messages containing "<LABEL>" here without naming a severity.
   */
  ValidationException createValidationException(final String msg);

}
