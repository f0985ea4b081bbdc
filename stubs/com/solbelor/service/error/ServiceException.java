// Stand-in for the stats service's error (com.solbelor.service.error.ServiceException).
package com.solbelor.service.error;

public class ServiceException extends Exception {
}
